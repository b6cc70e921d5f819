#!/usr/bin/env python3
"""Prepares the Android parts of the Maven build (run by pom.xml at generate-sources).

1. Unpacks each AAR that maven-dependency-plugin copied to target/aars: its classes.jar and
   libs/*.jar go into target/classes (keeping META-INF/*.kotlin_module), its res/ goes to aapt
   (not the support library's, which arouter-api needs for its classes alone: its attrs are
   androidx core's again).
2. Copies src/main/java to target/src-build, less the files named in build-excluded.txt, and
   with it stubs/java (stand-ins for outside code that can't be had).
3. Runs Debian's aapt on src/main/res and the AARs' res: R classes for com.oblevel.topic, each
   AAR's package and each other package whose R the built code imports, into target/src-build;
   the packaged resources into target/resources.ap_ (read by Robolectric).
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
CLASSES = os.path.join(TARGET, 'classes')
UNPACKED = os.path.join(TARGET, 'aar')
SRC = os.path.join(ROOT, 'src', 'main', 'java')
STUBS = os.path.join(ROOT, 'stubs', 'java')
BUILD_SRC = os.path.join(TARGET, 'src-build')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.oblevel.topic'
CLASSES_ONLY = ('support-compat-',)


def unpack_jar(data, dest):
    with zipfile.ZipFile(data) as jar:
        for name in jar.namelist():
            if name.endswith('/') or (name.startswith('META-INF/') and not name.endswith('.kotlin_module')):
                continue
            jar.extract(name, dest)


def unpack_aars():
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aars', '*.aar'))):
        out = os.path.join(UNPACKED, os.path.basename(aar)[:-4])
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
            if os.path.exists(jar):
                unpack_jar(jar, CLASSES)
        if os.path.basename(aar).startswith(CLASSES_ONLY):
            continue
        manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        res = os.path.join(out, 'res')
        if os.path.isdir(res) and os.listdir(res):
            for values in glob.glob(os.path.join(res, 'values*', '*.xml')):
                text = open(values, encoding='utf-8').read()
                fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                if fixed != text:
                    open(values, 'w', encoding='utf-8').write(fixed)
            res_dirs.append(res)
    return res_dirs, packages


def excluded():
    names = set()
    for line in open(os.path.join(ROOT, 'build-excluded.txt'), encoding='utf-8'):
        line = line.strip()
        if line and not line.startswith('#'):
            names.add(line.split()[0])
    return names


def copy_sources():
    shutil.rmtree(BUILD_SRC, ignore_errors=True)
    skip = excluded()
    r_packages = set()
    for dirpath, _, files in os.walk(SRC):
        for f in files:
            rel = os.path.relpath(os.path.join(dirpath, f), SRC)
            if rel in skip:
                continue
            dest = os.path.join(BUILD_SRC, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(os.path.join(dirpath, f), dest)
            text = open(dest, encoding='utf-8', errors='replace').read()
            r_packages.update(re.findall(r'^import\s+([\w.]+)\.R\s*;?\s*$', text, re.M))
            r_packages.update(re.findall(r'\b((?:[a-z]\w*\.){2,}[a-z]\w*)\.R\.', text))
    shutil.copytree(STUBS, BUILD_SRC, dirs_exist_ok=True)
    return r_packages


def run_aapt(res_dirs, packages):
    extra = sorted(set(packages) - {APP_PACKAGE})
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for res in res_dirs:
        cmd += ['-S', res]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '--extra-packages', ':'.join(extra),
            '-J', BUILD_SRC, '-F', os.path.join(TARGET, 'resources.ap_')]
    subprocess.run(cmd, check=True)


def main():
    os.makedirs(CLASSES, exist_ok=True)
    res_dirs, packages = unpack_aars()
    r_packages = copy_sources()
    run_aapt(res_dirs, packages + sorted(r_packages))


if __name__ == '__main__':
    sys.exit(main())
